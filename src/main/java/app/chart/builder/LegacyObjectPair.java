/*
 * Holds two objects as a pair through BasePair's constructor.
 */
package app.chart.builder;

import common.BasePair;

public final class LegacyObjectPair extends BasePair {
    public LegacyObjectPair(Object a, Object b) {
        super(a, b);
    }
}
