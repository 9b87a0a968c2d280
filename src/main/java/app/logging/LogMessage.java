/*
 * Data holder for one posted log event: code, arguments and source.
 */
package app.logging;

import common.LogSink;

public final class LogMessage
{
    public int code;
    public Object args[];
    public LogSink source;
}
