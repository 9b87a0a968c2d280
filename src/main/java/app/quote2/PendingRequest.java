/*
 * Holds the parameters of one outstanding subscription request, stored under its sequence number.
 */
package app.quote2;

public final class PendingRequest {
    public int limit = 0;
    public int cost = 0;
    public int command = 0;
    public int count = 0;

    public PendingRequest() {
    }
}
