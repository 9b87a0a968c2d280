package common;

/**
 * A named log destination. The five checks say whether each log level (trace, debug, info, warn,
 * error, in that order) is taken; post hands over one entry as a code and its arguments.
 */
public abstract class LogChannel {
	/**
	 * Trace level.
	 */
	public abstract boolean isAvailable();

	/**
	 * Debug level.
	 */
	public abstract boolean isEnabled();

	/**
	 * Info level.
	 */
	public abstract boolean isActive();

	/**
	 * Warn level.
	 */
	public abstract boolean isReady();

	/**
	 * Error level.
	 */
	public abstract boolean isValid();

	public abstract String getName();

	public abstract void post(int code, Object[] args);
}
