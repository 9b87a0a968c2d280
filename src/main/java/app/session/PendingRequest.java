/*
 * Holds a request id with the time it was sent; equality and hashing use only the id, so requests
 * with the same id count as equal.
 */
package app.session;

import java.util.Date;

public final class PendingRequest {
    public int requestId;
    public Date timestamp;

    @Override
    public final boolean equals(Object other) {
        return other != null && (other instanceof PendingRequest) && ((PendingRequest) other).requestId == this.requestId;
    }

    @Override
    public final int hashCode() {
        return requestId;
    }

    @Override
    public final void finalize() throws Throwable {
        super.finalize();
    }
}
