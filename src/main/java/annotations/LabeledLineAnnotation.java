/*
 * Line annotation that carries a text label for one axis. updateLayout reads the X1 or Y1 value,
 * formats it through a CursorLabelState cached per axis, and feeds the result into the label
 * binding as its default. A formatter provider and a label value are held in observable bindings.
 * A services2 list, observed by a ViewAction, is visited from attach, detach, theme, invalidation
 * and the pre- and post-draw hooks.
 */
package annotations;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;

import framework.ObservableProperty;
import coordinates.AxisCoordinate;
import buffers.LineBuffer;
import app.chart2.Axis;
import app.chart2.AxisBase;
import app.chart2.CursorLabelState;
import app.chart2.ViewportHelper;
import app.actions.ViewAction;
import services.ServiceProvider;
import app.theme.Theme;

public abstract class LabeledLineAnnotation extends LineAnnotationBase {
    public final Paint paint;
    public final ViewportHelper clipper;
    public final DefaultAnnotation services2;
    public final Path path;
    public final ObservableProperty formatterBinding;
    public final ObservableProperty labelBinding;
    /**
     * Null until the first updateLayout; replaced whenever the used axis changes.
     */
    public CursorLabelState labelCache;

    public LabeledLineAnnotation(Context context) {
        super(context);
        this.paint = new Paint();
        this.clipper = new ViewportHelper(new RectF());
        this.services2 = new DefaultAnnotation();
        this.path = new Path();
        // The formatter binding starts with a DefaultFormattedValueProvider, so the label default
        // is filled in unless a null provider is set later.
        this.formatterBinding = new ObservableProperty(new LineBuffer(), new DefaultFormattedValueProvider());
        this.labelBinding = new ObservableProperty(new LineBuffer());

        services2.addObserver(new ViewAction(2, this));
    }

    @Override
    public final void onPreDraw() {
        // Invoked from AnnotationListener when the X axis id changes, as onPostDraw is for the Y
        // axis id; both pass the same list as both arguments.
        DefaultAnnotation services2 = this.services2;
        updateLabels(services2, services2);
    }

    @Override
    public final void onPostDraw() {
        DefaultAnnotation services2 = this.services2;
        updateLabels(services2, services2);
    }

    @Override
    public final void attach(ServiceProvider provider) {
        super.attach(provider);

        registerServices(this.services2);
    }

    /**
     * Must return an Axis instance, because updateLayout casts it without a check.
     */
    public abstract AxisBase getUsedAxis();

    @Override
    public final void updateLayout(AxisCoordinate xCoordinate, AxisCoordinate yCoordinate) {
        super.updateLayout(xCoordinate, yCoordinate);

        AxisBase usedAxis = getUsedAxis();
        Axis axis = (Axis) usedAxis;

        // An inverted axis labels the X1 value, otherwise Y1; for example, a non-inverted used
        // axis with Y1 = 42.5 passes 42.5 to the label state.
        Comparable<?> coordinateValue = axis.inverted ? getX1() : getY1();
        CursorLabelState cached = labelCache;
        // The cache is reused only for the same axis object; any other axis, or a null cache, gets
        // a fresh CursorLabelState.
        if (cached != null && cached.owner == usedAxis) {
            // Nothing else to do but update label
            cached.updateLabels(coordinateValue);
        } else {
            CursorLabelState labelState = new CursorLabelState(axis);
            labelState.updateLabels(coordinateValue);

            labelCache = labelState;
        }

        // With no formatter provider, the label binding's default is left unchanged; with one, it
        // takes the cached valueLabel, or null if no state exists.
        if (getFormattedLabelValueProvider() != null) {
            CursorLabelState state = this.labelCache;
            CharSequence label = state != null ? state.valueLabel : null;
            this.labelBinding.setDefaultValue(label);
        }

        DefaultAnnotation services2 = this.services2;
        if (services2.size() > 0) {
            androidx.activity.o_2.checkNotNull(services2.get(0));
            throw null;
        }
    }

    @Override
    public final void applyTheme(Theme theme) {
        super.applyTheme(theme);

        DefaultAnnotation services2 = this.services2;
        if (services2.size() > 0) {
            androidx.activity.o_2.checkNotNull(services2.get(0));
            throw null;
        }
    }

    public final void registerServices(ArrayList<?> services) {
        getServices();

        if (services.size() > 0) {
            androidx.activity.o_2.checkNotNull(services.get(0));
            throw null;
        }
    }

    public final void updateLabels(ArrayList<?> services, ArrayList<?> services2) {
        // Does nothing until the services are attached, so pre- and post-draw calls made before
        // attach are ignored.
        if (!this.services.attached) {
            return;
        }

        if (services.size() > 0) {
            androidx.activity.o_2.checkNotNull(services.get(0));
            throw null;
        }
        registerServices(services2);
    }

    @Override
    public final void detach() {
        DefaultAnnotation services2 = this.services2;
        if (services2.size() > 0) {
            androidx.activity.o_2.checkNotNull(services2.get(0));
            throw null;
        }
        super.detach();
    }


    @Override
    public final void invalidateSurface() {
        super.invalidateSurface();

        DefaultAnnotation services2 = this.services2;
        if (services2.size() > 0) {
            androidx.activity.o_2.checkNotNull(services2.get(0));
            throw null;
        }
    }

    @Override
    public final void invalidateOverlay() {
        super.invalidateOverlay();

        DefaultAnnotation services2 = this.services2;
        if (services2.size() > 0) {
            androidx.activity.o_2.checkNotNull(services2.get(0));
            throw null;
        }
    }

    public final FormattedValueProvider getFormattedLabelValueProvider() {
        return (FormattedValueProvider) this.formatterBinding.value;
    }

    public final CharSequence getLabelValue() {
        return (CharSequence) this.labelBinding.value;
    }

    public final void setFormattedLabelValueProvider(FormattedValueProvider provider) {
        this.formatterBinding.setValue(provider);
    }

    public final void setLabelValue(CharSequence value) {
        this.labelBinding.setValue(value);
    }

    public static final int DEFAULT_VALUE = 0;
}
