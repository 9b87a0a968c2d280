package app.sort;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import market.CodeSet;

import org.junit.Test;

public class TierComparatorTest {

    private static CodeSet key(int third, int fourth) {
        return new CodeSet((short) 1, (short) 2, (short) third, (short) fourth);
    }

    /** The options chain selector lists the chain keys by their third code, then their fourth. */
    @Test
    public void chainKeysSortByThirdThenFourthCode() {
        CodeSet may24 = key(24, 5);
        CodeSet jun24 = key(24, 6);
        CodeSet jan25 = key(25, 1);
        ArrayList<CodeSet> keys = new ArrayList<>(Arrays.asList(jan25, jun24, may24));

        Collections.sort(keys, new TierComparator(4));

        assertEquals(Arrays.asList(may24, jun24, jan25), keys);
    }
}
