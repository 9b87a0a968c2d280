package common;

/**
 * The channel that a queued log entry names as its source, so the entry can be replayed to it
 * later.
 */
public abstract class LogSink extends LogChannel {
}
