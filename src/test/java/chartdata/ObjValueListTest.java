package chartdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import model.DataPoint;

import org.junit.Test;

public class ObjValueListTest {

    @Test
    public void keepsTheSeriesArrayWhenItIsLongEnough() {
        // The render pass hands over the series list's own array and its live count.
        ObjValueList list = new ObjValueList();
        DataPoint[] points = new DataPoint[8];
        list.items = points;
        list.resize(5);
        assertSame(points, list.items);
        assertEquals(5, list.size);
    }

    @Test
    public void growsAndKeepsTheLiveItems() {
        ObjValueList list = new ObjValueList();
        DataPoint[] points = new DataPoint[2];
        points[0] = new DataPoint();
        points[1] = new DataPoint();
        list.items = points;
        list.resize(2);
        list.resize(6);
        assertEquals(6, list.size);
        assertTrue(list.items.length >= 6);
        assertSame(points[0], list.items[0]);
        assertSame(points[1], list.items[1]);
    }
}
