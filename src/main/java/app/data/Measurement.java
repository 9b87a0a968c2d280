package app.data;

import java.math.BigDecimal;

/**
 * NaN marks unset limits and reading; threshold and unitLabel start null.
 */
public final class Measurement extends Message {
    public boolean enabled;
    public double minValue;
    public double maxValue;
    public BigDecimal threshold;
    public String unitLabel;
    public double reading;
    public boolean visible;
    public Measurement(int id, boolean deleted) {
        super(id, deleted);
        this.enabled = true;
        this.minValue = Double.NaN;
        this.maxValue = Double.NaN;
        this.threshold = null;
        this.unitLabel = null;
        this.reading = Double.NaN;
        this.visible = false;
    }
    // Leaves every own field at its Java default.
    public Measurement(int id, boolean deleted, int kind) {
        super(id, deleted);
    }
}
