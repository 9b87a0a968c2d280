package com.taltelin.mobilecore.uicomponent.wsview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.model3.Quote2;
import app.model3.QuoteItem;

/**
 * The trade log chart draws, for each price, the volume bought, sold and traded otherwise; a
 * wrong sum or side puts the bars of the quote page's trade log chart at the wrong lengths.
 */
@RunWith(RobolectricTestRunner.class)
public class UCChartTLogViewTest {

    private static void trade(Quote2 quote, int seq, double price, String side, long volume) {
        QuoteItem log = new QuoteItem(seq);
        log.price = price;
        log.side = side;
        log.volume = volume;
        quote.tradeLogs.put(seq, log);
    }

    @Test
    public void tradesAreSummedPerPriceAndSide() {
        Quote2 quote = new Quote2("00700");
        trade(quote, 1, 10.0, "B", 100);
        trade(quote, 2, 10.0, "S", 50);
        trade(quote, 3, 10.2, "B", 30);
        trade(quote, 4, 10.0, " ", 20);
        trade(quote, 5, 10.0, "B", 5);

        TreeMap<Double, long[]> levels = UCChartTLogView.sumByPrice(quote);

        assertEquals(2, levels.size());
        assertArrayEquals(new long[]{105, 50, 20}, levels.get(10.0));
        assertArrayEquals(new long[]{30, 0, 0}, levels.get(10.2));
        // Prices come out in ascending order, the order the horizontal chart draws them in.
        assertEquals(Double.valueOf(10.0), levels.firstKey());
    }

    @Test
    public void tradesWithoutPriceOrVolumeAreLeftOut() {
        Quote2 quote = new Quote2("00700");
        trade(quote, 1, Double.NaN, "B", 100);
        trade(quote, 2, 10.0, "S", 0);
        trade(quote, 3, 10.0, "S", -5);

        assertTrue(UCChartTLogView.sumByPrice(quote).isEmpty());
        assertTrue(UCChartTLogView.sumByPrice(null).isEmpty());
    }
}
