package app.common;

import app.text.StringUtils;
import app.config.ScreenSettings;
import app.layout.DateUtils;
import app.model2.Coordinates;
import app.sort.TierComparator;
import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Singleton price tier manager
 */
public final class PriceTiers {

    public final HashMap tiers = new HashMap();
    public final ScreenSettings settings;
    public static PriceTiers instance = null;

    /**
     * Return the single instance of the PriceTiers Class
     *
     * @return PriceTiers
     */
    public static synchronized PriceTiers getInstance() {
        // Lazily created on first call. The method is synchronized so that concurrent first
        // callers share one instance.
        if (instance == null) instance = new PriceTiers();
        return instance;
    }

    /**
     * Constructor obtains the settings object
     */
    public PriceTiers() {

        this.settings = ScreenSettings.getInstance();

    }

    /**
     * Add a price tier for a part number
     *
     * @param partnum   String part number
     * @param quantity  double step value of the tier
     * @param price     double lower bound of the tier
     * @param quantiyTo double upper bound of the tier
     */
    public final void addTier(final String partnum, final double quantity, final double price, final double quantiyTo) {

        // Rejects a blank part number, a non-positive step, a negative lower bound, or an upper
        // bound not above the lower bound. Invalid input is dropped silently.
        if (StringUtils.isBlank(partnum)) return;
        if (Double.isNaN(quantity) || quantity <= 0) return;
        if (Double.isNaN(price) || price < 0) return;
        if (Double.isNaN(quantiyTo) || price >= quantiyTo) return;

        // Coordinates holds the step in latitude, the lower bound in longitude and the upper bound
        // in altitude.
        insertTier(partnum, new Coordinates(quantity, price, quantiyTo));


    }

    /**
     * Insert a price tier into the tiers local array
     *
     * @param partnum part number
     * @param tier    Coordinates holding the step value and the lower and upper bounds
     */
    public final void insertTier(final String partnum, final Coordinates tier) {
        if (StringUtils.isBlank(partnum)) return;
        if (Double.isNaN(tier.latitude) || tier.latitude <= 0) return;
        if (Double.isNaN(tier.longitude) || tier.longitude < 0) return;
        if (Double.isNaN(tier.altitude) || tier.altitude <= 0) return;
        // Locks the map first, then the list. findTierAmount and sortTiers take the locks in the
        // same order.
        synchronized (tiers) {
            if (!tiers.containsKey(partnum)) tiers.put(partnum, new ArrayList());
            final ArrayList list = (ArrayList) tiers.get(partnum);
            synchronized (list) {

                int index = -1;
                // A tier equal to one already in the list is skipped, so adding the same tier
                // twice has no effect.
                index = list.indexOf(tier);
                if (index > -1 && index < list.size()) return;

                // Tiers are appended in arrival order. Lookups depend on list order, so call
                // sortTiers after adding tiers.
                list.add(tier);
            }
        }
    }


    /**
     * Round a value up based on the tier quantity
     *
     * @param partnum part number of the tier
     * @param value   value to round up
     * @return BigDecimal value
     */
    public final BigDecimal roundUp(final String partnum, final BigDecimal value) {
        BigDecimal rounded = value;
        // The step of the tier for the value is the rounding granularity. It is never null and
        // falls back to 0.001.
        BigDecimal round = findTierValue(partnum, value, false);
        int decimal = 0;
        if (round != null) {

            double d = round.doubleValue();
            if (Double.isNaN(d) || d <= 0) {
                decimal = 3;
            } else {
                // The number of decimals comes from the double's text form. For example, 0.25
                // gives "0.25", which is 2 decimals and a factor of 100. 5.0 gives "5.0", which is
                // 1 decimal and a factor of 10.
                final String s = Double.toString(d);
                final int i = s.indexOf('.');
                if (i > 0) decimal = s.length() - i - 1;
            }
        }
        long factor = (decimal < 0) ? 1000 : ((long) Math.pow(10, decimal));
        BigDecimal bf = new BigDecimal(factor);
        BigDecimal fvalue = (value != null) ? value.multiply(bf) : null;
        BigDecimal fround = (round != null) ? round.multiply(bf) : null;
        if (fvalue != null && fround != null) {
            // Digits beyond the step's precision are truncated before rounding.
            long mvalue = fvalue.longValue();
            // A zero or negative value rounds to one full step.
            if (mvalue <= 0) return round;
            long vround = fround.longValue();
            long rem = mvalue % vround;
            // Rounds up to the next multiple of the step. With step 0.25 and value 1.3: 130 % 25 =
            // 5, and 130 - 5 + 25 = 150, which gives 1.5.
            if (rem != 0) mvalue = (mvalue - rem) + vround;
            if (mvalue == 0) mvalue = vround;
            BigDecimal uround = new BigDecimal(mvalue);
            rounded = (DateUtils.isNullOrZero(bf)) ? rounded : uround.divide(bf, MathContext.DECIMAL128);
        }
        return rounded;
    }

    /**
     * Remove the tier rounded quantity from a value
     *
     * @param partnum the part number
     * @param value   the actual quantity
     * @return possibly reduced quantity of the value given
     */
    public final BigDecimal subtractTierValue(final String partnum, final BigDecimal value) {
        BigDecimal result = value;
        final BigDecimal roundUp = roundUp(partnum, value);
        // The tier is looked up again using the rounded value, with an exclusive lower bound.
        final BigDecimal iterationTierValue = findTierValue(partnum, roundUp, true);
        if (roundUp != null) {
            if (iterationTierValue != null && iterationTierValue.doubleValue() > 0) {
                // Subtracts only while the result stays above zero. Otherwise the rounded-up value
                // is returned unchanged.
                if (roundUp.doubleValue() > iterationTierValue.doubleValue()) {
                    result = roundUp.subtract(iterationTierValue);
                }
            }
        }
        return result;
    }

    /**
     * Add the tier round up value to the actual value
     *
     * @param partnum part number
     * @param value   quantity to increase
     * @return BigDecimal value of the sum of the quatity and tier round value
     */
    public final BigDecimal addTierValue(final String partnum, final BigDecimal value) {
        BigDecimal result = value;
        final BigDecimal roundUp = roundUp(partnum, value);
        final BigDecimal iterationTierValue = findTierValue(partnum, roundUp, false);
        if (roundUp != null) {
            if (iterationTierValue != null && iterationTierValue.doubleValue() > 0) {
                // One step of the tier at the rounded value is added on top of the rounded value.
                result = roundUp.add(iterationTierValue);
            }
        }
        return result;
    }

    /**
     * Find the tier quantity discount value given the part number and quantity
     *
     * @param partnum   the part number
     * @param value     the actual quantity
     * @param inclusive boolean search for inclusive tier
     * @return BigDecimal value of the tier quantity
     */
    public final BigDecimal findTierValue(final String partnum, final BigDecimal value, final boolean inclusive) {
        // A null value is treated as 0.
        double ivalue = (value != null) ? value.doubleValue() : 0;
        double iterationTierValue = 0;
        Coordinates tier = null;
        final ArrayList list = (partnum != null && partnum.length() > 0) ? (ArrayList) tiers.get(partnum) : null;
        if (list != null && list.size() > 0) {

            final Iterator it = list.iterator();
            while (it.hasNext()) {
                tier = (Coordinates) it.next();
                // When inclusive, the lower bound is exclusive and the upper bound inclusive. When
                // not inclusive, the lower bound is inclusive and the upper bound exclusive.
                if ((inclusive && ivalue > tier.longitude) || (!inclusive && ivalue >= tier.longitude)) {
                    // While walking the list, the last tier whose lower bound the value has passed
                    // supplies the step.
                    iterationTierValue = tier.latitude;
                }
                // The walk stops at the first tier whose upper bound covers the value. If no
                // earlier tier matched, that tier's step is used.
                if ((inclusive && ivalue <= tier.altitude) || (!inclusive && ivalue < tier.altitude)) {
                    if (iterationTierValue == 0) iterationTierValue = tier.latitude;
                    break;
                }
            }

        }
        // The fallback is 0.001 when the part number is unknown or no tier matches. Callers never
        // receive zero or null.
        if (iterationTierValue == 0) iterationTierValue = 0.001;
        return BigDecimal.valueOf(iterationTierValue);
    }

    /**
     * Round a tier pricing based on round up values
     *
     * @param partnum the part number
     * @param value   round up tier value
     * @return rounded up tier value
     */
    public final double getRoundedValue(String partnum, final double value) {
        BigDecimal valueBD = (Double.isNaN(value)) ? null : BigDecimal.valueOf(value);
        BigDecimal bd = roundUp(partnum, valueBD);
        return (bd != null) ? bd.doubleValue() : Double.NaN;
    }

    /**
     * Get a reduced price tier value from a rounded up tier value
     *
     * @param partnum the part number
     * @param value   the rounded amount
     * @return reduced value
     */
    public final double getReducedValue(String partnum, double value) {
        final double iValue = getRoundedValue(partnum, value);
        // The tier is found from the original value, not from the rounded one.
        final double result = findTierAmount(partnum, value, true);
        // The original value is returned unless subtracting the step leaves a positive amount.
        if (!Double.isNaN(result) && result > 0 && !Double.isNaN(iValue) && iValue > result) return iValue - result;
        return value;
    }

    /**
     * Increase a rounded up tier value
     *
     * @param partnum the part number form the tier
     * @param value   the rounded amount of money
     * @return sum of the value and the value of the round up
     */
    public final double getIncreasedValue(String partnum, double value) {
        BigDecimal valueBD = (Double.isNaN(value)) ? null : BigDecimal.valueOf(value);
        BigDecimal bd = addTierValue(partnum, valueBD);
        return (bd != null) ? bd.doubleValue() : Double.NaN;
    }

    /**
     * Get the tier value given a part number and amount
     *
     * @param partnum   the part number
     * @param value     the actual amount
     * @param inclusive whether the actual amount falls between the upper and lower of the tier
     * @return the value of the tier as a double, 0.001 when none is found
     */
    public final double findTierAmount(String partnum, final double value, final boolean inclusive) {
        // NaN marks "not found yet", because a step can never be NaN.
        double result = Double.NaN;
        // A blank part number yields the same 0.001 fallback as an unknown one.
        if (StringUtils.isBlank(partnum)) return 0.001;
        synchronized (tiers) {
            if (tiers.containsKey(partnum)) {
                final ArrayList list = (ArrayList) tiers.get(partnum);
                synchronized (list) {
                    final Iterator it = list.iterator();
                    while (it.hasNext()) {
                        final Coordinates tier = (Coordinates) it.next();
                        if ((inclusive && value > tier.longitude) || (!inclusive && value >= tier.longitude))
                            result = tier.latitude;
                        if ((inclusive && value <= tier.altitude) || (!inclusive && value < tier.altitude)) {
                            if (Double.isNaN(result)) result = tier.latitude;
                            break;
                        }
                    }
                }
            }
        }
        // This is the same 0.001 fallback that findTierValue uses.
        if (Double.isNaN(result)) result = 0.001;
        return result;
    }

    /**
     * Delete a set of pricing tiers from the local array of pricing tiers
     *
     * @param partnum the part number of the price tiers
     */
    public final void removeTiers(final String partnum) {
        if (StringUtils.isBlank(partnum)) return;
        synchronized (tiers) {
            if (tiers.containsKey(partnum)) {
                tiers.remove(partnum);
            }
        }
    }

    /**
     * Sort local arrays of price tiers
     */
    public final void sortTiers() {

        // The keys are copied so that the map can change between part numbers. Each list is sorted
        // under the same map-then-list locks as insertTier.
        final ArrayList partnums = new ArrayList(tiers.keySet());
        Iterator it = partnums.iterator();
        while (it.hasNext()) {
            String partnum = (String) it.next();
            if (StringUtils.isBlank(partnum)) continue;
            synchronized (tiers) {
                if (tiers.containsKey(partnum)) {
                    final ArrayList list = (ArrayList) tiers.get(partnum);
                    synchronized (list) {
                        Collections.sort(list, new TierComparator(1));
                    }
                }
            }
        }
    }


}
