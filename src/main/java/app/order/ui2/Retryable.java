package app.order.ui2;

/**
 * Implemented by screens that can run their task again after a failure.
 */
public interface Retryable {
	/** Tries the task again. */
	public void retry();
}
