package util.shared;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

/**
 * Passes details (the completion continuation) straight to kotlin-stdlib's BaseContinuationImpl
 * without changing them.
 */
public abstract class ErrorWrapperBase extends BaseContinuationImpl {
    public ErrorWrapperBase(Continuation<Object> details) {
        super(details);
    }
}
