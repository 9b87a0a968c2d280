package app.quote4;

import app.chart.ChartStyle;
import app.chart.Curve;
import app.chart.CurveGroup;
import app.chart.FloatValue;
import app.chart.LineBuffer;
import app.chart.ValueHolder;
import app.text.StringUtils;
import app.core.Global;

/**
 * Holds twelve untyped slots. buildStyle casts them into a ChartStyle: four Global curves, four
 * ValueHolder values and four LineBuffers.
 */
public final class ChartStyleSet {
    public Object valueF;

    public Object valueG;

    public Object valueH;

    public Object curveD;



    public Object valueE;

    public Object curveC;

    public Object curveB;

    public Object curveA;

    public Object extraI;

    public Object extraJ;
    public Object extraK;

    public Object extraL;



    /**
     * Only Curve and CurveGroup values are dereferenced. Any other type returns at once, and
     * nothing else is checked.
     */
    public static void validateType(Global value) {
        Global checked;
        if (value instanceof Curve) {
            Curve curve = (Curve) value;
            checked = (Global) curve;
        } else if (value instanceof CurveGroup) {
            CurveGroup group = (CurveGroup) value;
            checked = (Global) group;
        } else {
            return;
        }

        checked.getClass();
        return;
    }

    /**
     * Throws ClassCastException if any slot holds an object of the wrong type, but null slots pass
     * through.
     */
    public final ChartStyle buildStyle() {
        ChartStyle out = new ChartStyle(0);
        out.curveA = (Global) this.curveA;
        out.curveB = (Global) this.curveB;
        out.curveC = (Global) this.curveC;
        out.curveD = (Global) this.curveD;
        out.valueE = (ValueHolder) this.valueE;
        out.valueF = (ValueHolder) this.valueF;
        out.valueG = (ValueHolder) this.valueG;
        out.valueH = (ValueHolder) this.valueH;
        out.extraI = (LineBuffer) this.extraI;
        out.extraJ = (LineBuffer) this.extraJ;
        out.extraK = (LineBuffer) this.extraK;
        out.extraL = (LineBuffer) this.extraL;
        return out;
    }

    public ChartStyleSet() {
    }

    /**
     * Only stage 6 fills the slots: new curves, zero float values and new line buffers. Any other
     * stage leaves every slot null.
     */
    public ChartStyleSet(int stage) {
        if (stage != 6) {
            this.valueE = null;
            this.curveD = null;
            this.valueF = null;
            this.valueG = null;
            this.valueH = null;
            this.curveA = null;
            this.extraI = null;
            this.extraJ = null;
            this.extraK = null;
            this.curveC = null;
            this.curveB = null;
            this.extraL = null;
            return;
        }
        this.curveA = (Object) (new Curve());
        this.curveB = (Object) (new Curve());
        this.curveC = (Object) (new Curve());
        this.curveD = (Object) (new Curve());
        this.valueE = (Object) (new FloatValue(0.0F));
        this.valueF = (Object) (new FloatValue(0.0F));
        this.valueG = (Object) (new FloatValue(0.0F));
        this.valueH = (Object) (new FloatValue(0.0F));
        this.extraI = (Object) StringUtils.newLineBuffer();
        this.extraJ = (Object) StringUtils.newLineBuffer();
        this.extraK = (Object) StringUtils.newLineBuffer();
        this.extraL = (Object) StringUtils.newLineBuffer();
    }
}
