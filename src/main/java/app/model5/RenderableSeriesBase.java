/*
 * Base for the model records: it holds a key and an attach state, fetches a holder and its render
 * pass data from a ServiceProvider on attach, and drops both on detach.
 */
package app.model5;

import framework.Attachable;
import renderables.RenderableHolder;
import services.ServiceProvider;
import app.enums.Region;
import app.text.StringUtils;

import chart.render2.BaseRenderPassData;

import com.scichart.charting.visuals.renderableSeries.a_2;

import java.io.Serializable;

public abstract class RenderableSeriesBase implements Attachable {

    public Serializable key;

    public boolean attached;

    public Object series;
    public Object modifier;

    public RenderableSeriesBase(final String str) {
        this.key = null;

        // Before any attach, series holds Region.HK; detach sets it to null, so a never-attached
        // record and a detached one differ.
        this.series = Region.HK;

        this.attached = false;

        this.modifier = null;

        // A blank str is stored as an empty string key.
        this.key = (StringUtils.isBlank(str)) ? "" : str;
    }

    @Override
    public final void attach(final ServiceProvider provider) {
        this.series = provider.getService(RenderableHolder.class);
        // The holder's render pass data must be a BaseRenderPassData; key stays the record's String.
        this.modifier = (BaseRenderPassData) StringUtils.requireInstance(((a_2) this.series).u, BaseRenderPassData.class, "Expected instance of %s");

        this.attached = true;
    }

    @Override
    public final void detach() {
        this.series = null;
        this.modifier = null;

        this.attached = false;
    }

    @Override
    public final boolean isAttached() {
        return this.attached;
    }

    /**
     * Leaves every field at its Java default, so key is null here rather than empty.
     */
    public RenderableSeriesBase() {}
}
