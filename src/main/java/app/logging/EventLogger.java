/*
 * Log channel that reports itself as always available, enabled, active, ready and valid, and turns
 * each post into a LogMessage appended to its queue.
 */
package app.logging;

import java.util.Queue;

import common.LogChannel;
import common.LogSink;

public final class EventLogger extends LogChannel
{
    /**
     * This must be set before post is called, since post adds to it directly.
     */
    public Queue queue;
    public LogSink handler;
    public String name;

    @Override
    public final boolean isAvailable()
    {
        return true;
    }

    @Override
    public final boolean isEnabled()
    {
        return true;
    }

    @Override
    public final boolean isActive()
    {
        return true;
    }

    @Override
    public final boolean isReady()
    {
        return true;
    }

    @Override
    public final String getName()
    {
        return name;
    }

    @Override
    public final boolean isValid()
    {
        return true;
    }

    @Override
    public final void post(int code, Object[] args)
    {
        LogMessage message = new LogMessage();
        long timestamp = System.currentTimeMillis();
        message.code = code;
        // The message records the channel's handler as its source, not the caller.
        message.source = handler;
        Thread.currentThread().getName();
        message.args = args;
        queue.add(message);
    }
}
