package calc;

import deltas.DeltaPair;

/**
 * Tick spacing calculator of a numeric axis (the shared instance is androidx.fragment.app.NiceDeltaCalculator).
 */
public abstract class Global {

    /**
     * Minor and major tick steps for the range min to max, with minorsPerMajor minor steps in a
     * major one and at most about maxTicks major ticks.
     */
    public abstract DeltaPair computeDeltas(double min, double max, int minorsPerMajor, int maxTicks);
}
