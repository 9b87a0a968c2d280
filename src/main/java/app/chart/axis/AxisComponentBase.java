package app.chart.axis;

import app.chart2.AxisBase;
import app.text.StringUtils;
import framework.Attachable;
import services.ServiceProvider;

/**
 * Base of the axis parts. On attach it takes the axis registered under AxisBase in the services
 * and requires it to be of the type the part was made for (a date formatter on a date axis); on
 * detach it lets go of it.
 */
public abstract class AxisComponentBase implements Attachable {
    public final Class acceptedType;
    public AxisBase axis;
    public boolean attached;

    public AxisComponentBase(Class acceptedType) {
        this.acceptedType = acceptedType;
    }

    @Override
    public void attach(ServiceProvider services) {
        // Throws with the formatted message when the axis is not of acceptedType. In that case
        // attached stays false.
        this.axis = (AxisBase) StringUtils.requireInstance(services.getService(AxisBase.class), acceptedType,
                "Expected an axis of type %s");
        this.attached = true;
    }

    @Override
    public void detach() {
        // Drops the axis reference, so attach must run again before the part uses its axis.
        this.axis = null;
        this.attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}
