package util.shared;

import errors.ErrorDetails;

/**
 * Passes details straight to ErrorContainer without changing them.
 */
public abstract class ErrorWrapperBase extends ErrorContainer {
    public ErrorWrapperBase(ErrorDetails details) {
        super(details);
    }
}
