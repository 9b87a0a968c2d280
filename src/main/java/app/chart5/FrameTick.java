package app.chart5;

import eventbus.Message;

/**
 * The message that a chart surface drew a frame; the renderer posts it on the surface's message
 * bus (SciChartSurface.w) after each frame, and modifiers take it in onModifierEvent (a running
 * fling moves on by one step per frame). The sender is the surface.
 */
public final class FrameTick extends Message {
    public FrameTick(Object surface) {
        // The surface goes in as sender, so receivers can tell which surface drew.
        super(surface);
    }
}
