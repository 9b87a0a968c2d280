package deltas;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DeltaPairTest {

    @Test
    public void keepsMinorAndMajorInConstructorOrder() {
        // The tick calculator reads major before minor; the constructor takes (minor, major).
        DeltaPair pair = new DeltaPair(2.0, 10.0);
        assertEquals(2.0, (Double) pair.minor, 0.0);
        assertEquals(10.0, (Double) pair.major, 0.0);
        assertEquals(-1, pair.minor.compareTo(pair.major));
    }
}
