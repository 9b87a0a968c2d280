/*
 * Object factory that builds an empty range chosen by the integer type given at construction;
 * create and newRange return the same kind of range for each type.
 */
package app.chart.list;

import common.DateDefaults;
import factories.ObjectFactory;

public final class RangeFactory implements ObjectFactory {


    public final int type;

    public RangeFactory(int type) {
        this.type = type;
    }

    @Override
    public Object create() {
        // Every branch calls newRange, so the type is resolved there.
        switch (type) {
            case 0: {
                return newRange();
            }
            case 1: {
                return newRange();
            }
            case 2: {
                return newRange();
            }
            case 3: {
                return newRange();
            }
            case 4: {
                return newRange();
            }
            default: {
                return newRange();
            }
        }
    }

    public final BaseRange newRange() {
        // Type 0 gives a DoubleRange at [0,0], types 1 to 4 give a TypedRange with codes 0, 2, 4
        // and 3 in that order, and any other value gives a DateRange with both bounds at
        // DateDefaults.DEFAULT_DATE.
        switch (type) {
            case 0: {
                return new DoubleRange();
            }
            case 1: {
                return new TypedRange(0);
            }
            case 2: {
                return new TypedRange(2);
            }
            case 3: {
                return new TypedRange(4);
            }
            case 4: {
                return new TypedRange(3);
            }
            default: {
                return new DateRange(DateDefaults.DEFAULT_DATE, DateDefaults.DEFAULT_DATE);
            }
        }
    }
}
