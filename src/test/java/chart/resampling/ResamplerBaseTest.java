package chart.resampling;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.chart.list.TypedRange;
import chart.sampling.SamplingMode;

public class ResamplerBaseTest {

    private static TypedRange indexes(int min, int max) {
        return new TypedRange(Integer.valueOf(min), Integer.valueOf(max), 1);
    }

    @Test
    public void noneNeverResamples() {
        assertFalse(ResamplerBase.needsSamplingMode(SamplingMode.None, indexes(0, 100000), 10));
    }

    @Test
    public void resamplesOnlyAboveTwoPointsPerPixel() {
        // 0..999 is 1000 points: more than 2 per pixel at width 400, exactly 2 per pixel at 500.
        assertTrue(ResamplerBase.needsSamplingMode(SamplingMode.MinMax, indexes(0, 999), 400));
        assertFalse(ResamplerBase.needsSamplingMode(SamplingMode.MinMax, indexes(0, 999), 500));
        assertFalse(ResamplerBase.needsSamplingMode(SamplingMode.Auto, indexes(10, 20), 400));
    }
}
