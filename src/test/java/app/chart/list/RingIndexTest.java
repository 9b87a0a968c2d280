package app.chart.list;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class RingIndexTest {

    @Test
    public void unwrappedBufferMapsPositionsToSlots() {
        // lastIndex -1: the items still run in order from slot 0.
        assertEquals(0, RingIndex.wrapIndex(0, 5, -1));
        assertEquals(4, RingIndex.wrapIndex(4, 5, -1));
        // One past the end is where the next item goes.
        assertEquals(5, RingIndex.wrapIndex(5, 5, -1));
    }

    @Test
    public void wrappedBufferStartsAfterTheNewestItem() {
        // Full ring of 128 whose newest item is in slot 9: the oldest is in slot 10.
        assertEquals(10, RingIndex.wrapIndex(0, 128, 9));
        assertEquals(127, RingIndex.wrapIndex(117, 128, 9));
        assertEquals(0, RingIndex.wrapIndex(118, 128, 9));
        assertEquals(9, RingIndex.wrapIndex(127, 128, 9));
    }
}
