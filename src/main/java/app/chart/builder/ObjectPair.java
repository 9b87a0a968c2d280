/*
 * Holds two objects as a pair through BasePair's constructor.
 */
package app.chart.builder;

import common.BasePair;

public final class ObjectPair extends BasePair {
    public ObjectPair(Object a, Object b) {
        super(a, b);
    }
}
