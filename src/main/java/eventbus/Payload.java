/*
 * Abstract base for chart renderables whose single payload field holds whatever value the current
 * operation needs. attach(ServiceProvider) fetches a RenderableHolder and keeps it when accepts
 * approves it, isAttached reports whether payload is non-null, reset clears it, and addItem treats
 * it as a list of AxisBase. Subclasses supply drawing, lifecycle, touch, label and tooltip
 * behaviour through the abstract methods.
 */
package eventbus;

import android.content.Context;
import android.graphics.Canvas;

import hitinfo.ChartSeriesInfo;

import app.chart2.AxisBase;

import chart.layout.LayoutMetrics;

import app.tooltip.SeriesTooltip;

import framework.Attachable;

import java.util.List;

import renderables.RenderableHolder;

import services.ServiceProvider;

import target.AttachTarget;

import app.text.StringUtils;

/**
 * payload holds different kinds of value depending on the caller: a sender reference, a holder or a
 * list. Each method casts it to the kind that method expects.
 */
public abstract class Payload implements Attachable{

	public Object payload;

	public Payload(final Object payload){
		this.payload = payload;
	}

  @Override
  public final void attach(final ServiceProvider service) {
    RenderableHolder holder = service.getService(RenderableHolder.class);

    // When accepts rejects a non-null holder, attach throws UnsupportedOperationException naming
    // both classes; with no holder payload is cleared, so isAttached then returns false.
    if(accepts(holder)) {

        this.payload = holder;
    } else if(holder != null) {
      //holder is not supported by this renderable

        throw new UnsupportedOperationException(String.format("%s is not supported by %s type", holder.getClass().getSimpleName(), this.getClass().getSimpleName()));

    } else {
        this.payload = null;
    }

  }

	public abstract void attach(AttachTarget target);
	public abstract void detach();
	public abstract boolean isVisible();
	public abstract void drawLines(Canvas canvas, float[] array, int i, int j);
	public abstract void drawPoints(Canvas canvas, float[] array, int i, int j);
	public abstract void drawRect(Canvas canvas, float left, float top, float right, float bottom);
	public abstract ChartSeriesInfo getState();
	public abstract SeriesTooltip createView(Context context, ChartSeriesInfo annotationOwner, Class clazz);
	public abstract boolean accepts(RenderableHolder holder);
	public abstract void setBounds(int left, int top, int right, int bottom);
	public abstract void handleTouch(int nasSession, int ticket, LayoutMetrics metrics);
	public abstract void setLabel(int index, String text, boolean freeze);
	public abstract void start();
	public abstract void stop();
	public abstract void onError(Exception exception);
	public abstract void finish();
	public abstract void onMessage(String msg);

	/**
	 * payload must hold a List at this point; any other non-null value makes the cast throw
	 * ClassCastException.
	 */
	public void addItem(final AxisBase item){
		StringUtils.addItem((List<AxisBase>)payload, item);
	}

	public final void reset() {
		payload = null;
	}

	@Override
	public final boolean isAttached() {
		// The cast is checked at run time, so a non-null payload that is not a RenderableHolder
		// throws ClassCastException instead of returning true.
		return (RenderableHolder) this.payload != null;
	}

	/**
	 * Leaves payload null, so isAttached is false until attach stores a holder.
	 */
	public Payload() {}

}
